/*
 * Models a restriction with an optional reason and an optional type, both plain strings, and
 * parses it from streaming JSON or from a JsonNode tree. Each parse path fills a Builder, logs and
 * moves past any field that fails, then builds the object. No field is required, so an empty
 * object {} yields a Restriction with both fields absent.
 */
package com.amazon.atv.title.v1.fragment.playback.v2;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Both fields are Optional, so a JSON null and a missing key produce the same instance.
 */
public class Restriction
{
    public final Optional<String> reason;
    public final Optional<String> type;

    /**
     * Cannot throw, since every builder field may be null.
     */
    private Restriction( @Nonnull final Builder builder )
    {
        reason = Optional.fromNullable(builder.reason);
        type = Optional.fromNullable(builder.type);
    }

    /**
     * build() may be called with no field set.
     */
    public static class Builder
    {
        @Nullable
        public String reason;
        @Nullable
        public String type;

        public Builder()
        {
        }

        public Restriction build()
        {
            return new com.amazon.atv.title.v1.fragment.playback.v2.Restriction(this);
        }
    }

    /**
     * Equal only when both Optionals match, so an absent reason differs from a reason that is an
     * empty string.
     */
    @Override
    public boolean equals( @Nullable final Object obj )
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof Restriction))
        {
            return false;
        }

        final Restriction other = (Restriction)obj;
        return
            Objects.equal(this.reason, other.reason) &&
            Objects.equal(this.type, other.type);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(
            this.reason,
            this.type
        );
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("reason", this.reason)
            .add("type", this.type)
            .toString();
    }

    /**
     * One string parser serves both fields, because both are strings.
     */
    public static class Parser extends JacksonJsonParserBase<Restriction>
    {
        private final SimpleParsers.StringParser mbasicStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser( @Nonnull final ObjectMapper mapper )
        {
            super(mapper);
        }

        /**
         * Expects the parser to be on START_OBJECT. Example: {"type":"x","type":null} first sets
         * type to x, then clears it, so the result has type absent.
         */
        private com.amazon.atv.title.v1.fragment.playback.v2.Restriction parseInternal( @Nonnull final JsonParser parser )
            throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the catch block can resynchronise to this object's level after a field
            // fails.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (JsonValidator.isInsideObject(token = parser.nextToken()))
            {
                switch (token)
                {
                    case FIELD_NAME:
                        final String tokenName = parser.getCurrentName();
                        // Moves onto the value so that the string parser or skipChildren starts at
                        // its first token.
                        parser.nextToken();
                        final JsonToken fieldToken = parser.getCurrentToken();
                        try
                        {
                            switch (tokenName)
                            {

                                case "reason":
                                    builder.reason = (fieldToken == JsonToken.VALUE_NULL) ?
                                        null :
                                        mbasicStringParser.parse(parser);
                                    // This continue moves the while loop on to the next token.
                                    continue;

                                case "type":
                                    builder.type = (fieldToken == JsonToken.VALUE_NULL) ?
                                        null :
                                        mbasicStringParser.parse(parser);
                                    continue;

                                default:
                                    // Skips a nested object or array under an unknown key; for a
                                    // scalar value it does nothing.
                                    parser.skipChildren();
                            }
                        }
                        catch (final JsonContractException jsonParseFailureException)
                        {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // Logs instead of rethrowing; the field keeps its earlier value, null
                            // if the key had not appeared yet.
                            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                            proxy.exception(
                                jsonParseFailureException,
                                tokenName + " failed to parse when parsing Restriction so we may drop this from the response (if field was required). Will try to continue parsing."
                            );
                        }
                }
            }
            // With no required-field check, reaching the end of the object always produces a
            // Restriction.
            return builder.build();
        }

        /**
         * Tree form: the node must be an object, unknown keys match no case, and a failed field is
         * only logged, because other fields are read from their own nodes.
         */
        private com.amazon.atv.title.v1.fragment.playback.v2.Restriction parseInternal( @Nonnull final JsonNode tree )
            throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(tree, "Restriction");
            final Builder builder = new Builder();

            final Iterator<String> iterator = tree.fieldNames();
            while (iterator.hasNext())
            {
                final String tokenName = iterator.next();
                final JsonNode fieldTree = tree.get(tokenName);
                try
                {
                    switch (tokenName)
                    {
                        
                        case "reason":
                            builder.reason = fieldTree.isNull() ?
                                null :
                                mbasicStringParser.parse(fieldTree);
                            continue;
                        
                        case "type":
                            builder.type = fieldTree.isNull() ?
                                null :
                                mbasicStringParser.parse(fieldTree);
                            continue;
                        
                    }
                }
                catch (final JsonContractException jsonParseFailureException)
                {
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(
                        jsonParseFailureException,
                        tokenName + " failed to parse when parsing Restriction so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }
            return builder.build();
        }

        /**
         * Ending the trace in finally closes it on both return and exception.
         */
        @Override
        public Restriction parse( @Nonnull final JsonParser parser )
            throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object data = proxy.beginTrace("Restriction:Parse");
            try
            {
                return parseInternal(parser);
            }
            finally
            {
                proxy.endTrace(data);
            }
        }
        /**
         * Uses a separate trace name so that tree parsing is told apart from streaming.
         */
        @Override
        public Restriction parse( @Nonnull final JsonNode node )
            throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object data = proxy.beginTrace("Restriction:ParseTree");
            try
            {
                return parseInternal(node);
            }
            finally
            {
                proxy.endTrace(data);
            }
        }
    }
}
