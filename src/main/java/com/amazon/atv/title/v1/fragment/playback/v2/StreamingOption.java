/*
 * Models a streaming option made of an optional asin string and a required DisplayTreatments
 * object, parsed from streaming JSON or a JsonNode tree. The Parser hands the nested object to a
 * DisplayTreatments.Parser built from the same ObjectMapper and stores each result in a Builder.
 * It checks that displayTreatments is present before building. A failing field is logged through
 * ServiceTypesProxy and parsing continues, but a failure inside displayTreatments leaves that
 * field unset, which then fails the required check.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Built only through Builder; displayTreatments is never null in a built instance, because the
 * constructor rejects null.
 */
public class StreamingOption
{
    public final Optional<String> asin;
    public final DisplayTreatments displayTreatments;

    /**
     * A null asin becomes Optional.absent, while a null displayTreatments throws
     * NullPointerException with a message naming the field.
     */
    private StreamingOption( @Nonnull final Builder builder )
    {
        asin = Optional.fromNullable(builder.asin);
        displayTreatments = Preconditions.checkNotNull(builder.displayTreatments, "Unexpected null field: displayTreatments");
    }

    /**
     * Public nullable fields; build() throws unless displayTreatments has been set.
     */
    public static class Builder
    {
        @Nullable
        public String asin;
        @Nullable
        public DisplayTreatments displayTreatments;

        public Builder()
        {
        }

        public StreamingOption build()
        {
            return new com.amazon.atv.title.v1.fragment.playback.v2.StreamingOption(this);
        }
    }

    /**
     * The nested comparison is left to DisplayTreatments.equals.
     */
    @Override
    public boolean equals( @Nullable final Object obj )
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof StreamingOption))
        {
            return false;
        }

        final StreamingOption other = (StreamingOption)obj;
        return
            Objects.equal(this.asin, other.asin) &&
            Objects.equal(this.displayTreatments, other.displayTreatments);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(
            this.asin,
            this.displayTreatments
        );
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("asin", this.asin)
            .add("displayTreatments", this.displayTreatments)
            .toString();
    }

    /**
     * Holds the nested object parser next to the shared string parser, and reuses both across
     * parses.
     */
    public static class Parser extends JacksonJsonParserBase<StreamingOption>
    {
        private final SimpleParsers.StringParser mbasicStringParser = SimpleParsers.StringParser.INSTANCE;

        private final DisplayTreatments.Parser mDisplayTreatmentsParser;

        public Parser( @Nonnull final ObjectMapper mapper )
        {
            super(mapper);
            // Created here rather than in a field initialiser because it needs the mapper passed
            // to this constructor.
            mDisplayTreatmentsParser = new DisplayTreatments.Parser(mapper);
        }

        /**
         * The parser must be on START_OBJECT. Example: {"asin":"A1"} sets asin but never sets
         * displayTreatments, so the required check at the end fails.
         */
        private com.amazon.atv.title.v1.fragment.playback.v2.StreamingOption parseInternal( @Nonnull final JsonParser parser )
            throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Lets the catch block skip back to this object's level when the nested parser fails
            // partway through.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (JsonValidator.isInsideObject(token = parser.nextToken()))
            {
                switch (token)
                {
                    case FIELD_NAME:
                        final String tokenName = parser.getCurrentName();
                        // Moves onto the value, so that a nested parser starts at its first token.
                        parser.nextToken();
                        final JsonToken fieldToken = parser.getCurrentToken();
                        try
                        {
                            switch (tokenName)
                            {

                                case "asin":
                                    builder.asin = (fieldToken == JsonToken.VALUE_NULL) ?
                                        null :
                                        mbasicStringParser.parse(parser);
                                    continue;

                                case "displayTreatments":
                                    // A JSON null clears the field. Otherwise the nested parser
                                    // takes over from the value's first token, and a later repeat
                                    // of this key replaces the earlier result.
                                    builder.displayTreatments = (fieldToken == JsonToken.VALUE_NULL) ?
                                        null :
                                        mDisplayTreatmentsParser.parse(parser);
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
                            // Logs rather than rethrows; after a failed displayTreatments the
                            // field stays at its earlier value.
                            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                            proxy.exception(
                                jsonParseFailureException,
                                tokenName + " failed to parse when parsing StreamingOption so we may drop this from the response (if field was required). Will try to continue parsing."
                            );
                        }
                }
            }
            // displayTreatments is the only required field, and it is checked with this parser as
            // context before build() runs.
            JsonParsingUtils.checkNotNull(builder.displayTreatments, this, "displayTreatments");
            return builder.build();
        }

        /**
         * Tree form: the node must be an object, keys other than the two known ones are ignored,
         * and the nested object is parsed from its own subtree.
         */
        private com.amazon.atv.title.v1.fragment.playback.v2.StreamingOption parseInternal( @Nonnull final JsonNode tree )
            throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(tree, "StreamingOption");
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
                        
                        case "asin":
                            builder.asin = fieldTree.isNull() ?
                                null :
                                mbasicStringParser.parse(fieldTree);
                            continue;
                        
                        case "displayTreatments":
                            builder.displayTreatments = fieldTree.isNull() ?
                                null :
                                mDisplayTreatmentsParser.parse(fieldTree);
                            continue;
                        
                    }
                }
                catch (final JsonContractException jsonParseFailureException)
                {
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(
                        jsonParseFailureException,
                        tokenName + " failed to parse when parsing StreamingOption so we may drop this from the response (if field was required). Will try to continue parsing."
                    );
                }
            }
            JsonParsingUtils.checkNotNull(builder.displayTreatments, this, "displayTreatments");
            return builder.build();
        }

        /**
         * Ending the trace in finally closes it whether parsing returns or throws.
         */
        @Override
        public StreamingOption parse( @Nonnull final JsonParser parser )
            throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object data = proxy.beginTrace("StreamingOption:Parse");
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
         * Tree input is traced under its own name.
         */
        @Override
        public StreamingOption parse( @Nonnull final JsonNode node )
            throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object data = proxy.beginTrace("StreamingOption:ParseTree");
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
