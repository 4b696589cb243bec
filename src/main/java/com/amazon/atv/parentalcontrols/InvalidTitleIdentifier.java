/*
 * Builds an InvalidTitleIdentifier, a NonRetryableException subtype that adds an optional title
 * identifier, from JSON given either as a Jackson token stream or as a JsonNode tree. The two
 * public parse methods wrap the matching parseInternal in a ServiceTypesProxy trace. parseInternal
 * reads the "titleIdentifier" key into this class's Builder field and the "message" key into a
 * message field that the Builder inherits from NonRetryableException.Builder. build passes that
 * one Builder up through both constructors, and fields that fail to parse are reported and left
 * unset rather than aborting the parse.
 */
package com.amazon.atv.parentalcontrols;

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

public class InvalidTitleIdentifier extends NonRetryableException
{
    public final Optional<String> titleIdentifier;

    private InvalidTitleIdentifier(final InvalidTitleIdentifier.Builder builder)
    {
        // Runs first so the base part is initialised from the same builder, which also carries any
        // message the parser stored.
        super(builder);
        // A missing key and an explicit JSON null both end up as Optional.absent().
        this.titleIdentifier = Optional.fromNullable(builder.titleIdentifier);
    }

    @Override
    public boolean equals(final Object other)
    {
        if (other == this)
        {
            return true;
        }
        if (!(other instanceof InvalidTitleIdentifier))
        {
            return false;
        }
        final InvalidTitleIdentifier o = (InvalidTitleIdentifier) other;
        // Two instances are equal only when the inherited state compares equal through
        // super.equals and the title identifiers also match.
        return super.equals(other) && Objects.equal(titleIdentifier, o.titleIdentifier);
    }

    @Override
    public int hashCode()
    {
        // Mixes the base hash with titleIdentifier, matching the two parts that equals checks.
        return Objects.hashCode(super.hashCode(), titleIdentifier);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("titleIdentifier", titleIdentifier)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<InvalidTitleIdentifier>
    {
        private final SimpleParsers.StringParser titleIdentifierParser;
        /**
         * Both fields point at the same shared StringParser.INSTANCE; the separate names only tie
         * each parser to its key.
         */
        private final SimpleParsers.StringParser messageParser;

        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
            this.titleIdentifierParser = SimpleParsers.StringParser.INSTANCE;
            this.messageParser = SimpleParsers.StringParser.INSTANCE;
        }

        private InvalidTitleIdentifier parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException
        {
            final InvalidTitleIdentifier.Builder builder = new InvalidTitleIdentifier.Builder();
            // Precondition: the parser must already be on the START_OBJECT of this object when
            // parse is called.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Kept for the catch block's recovery loop, which reads tokens until the parser is
            // back at this object's level.
            final JsonStreamContext objectContext = p.getParsingContext();
            for (JsonToken token = p.nextToken(); JsonValidator.isInsideObject(token); token = p.nextToken())
            {
                if (token == JsonToken.FIELD_NAME)
                {
                    final String fieldName = p.getCurrentName();
                    // Moves onto the value so each field parser starts on the value's own token.
                    p.nextToken();
                    final JsonToken t = p.getCurrentToken();
                    try
                    {
                        switch (fieldName)
                        {
                            case "titleIdentifier":
                                builder.titleIdentifier = (t == JsonToken.VALUE_NULL) ? null : titleIdentifierParser.parse(p);
                                break;
                            case "message":
                                // message is not declared in this class's Builder, so it comes
                                // from NonRetryableException.Builder. This class's constructor
                                // reads only titleIdentifier and leaves message to the base class.
                                builder.message = (t == JsonToken.VALUE_NULL) ? null : messageParser.parse(p);
                                break;
                            default:
                                // Any other key is passed over whole: nested objects and arrays
                                // through skipChildren, and scalars by the loop's next nextToken.
                                p.skipChildren();
                        }
                    } catch (final JsonContractException exception)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                        // Example: if "titleIdentifier" fails, it stays null and the error is
                        // reported, and a following "message" key is still read.
                        ServiceTypesProxy.getInstance().exception(exception, fieldName + " failed to parse when parsing InvalidTitleIdentifier so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            return builder.build();
        }

        private InvalidTitleIdentifier parseInternal(final JsonNode tree) throws IOException, JsonContractException
        {
            // Throws before building anything if the tree node is not a JSON object.
            JsonParsingUtils.throwIfNotObject(tree, "InvalidTitleIdentifier");
            final InvalidTitleIdentifier.Builder builder = new InvalidTitleIdentifier.Builder();
            final Iterator<String> elementsIterator = tree.fieldNames();
            while (elementsIterator.hasNext())
            {
                final String fieldName = elementsIterator.next();
                final JsonNode jsonNode = tree.get(fieldName);
                try
                {
                    switch (fieldName)
                    {
                        case "titleIdentifier":
                            builder.titleIdentifier = (jsonNode.isNull()) ? null : titleIdentifierParser.parse(jsonNode);
                            break;
                        case "message":
                            builder.message = (jsonNode.isNull()) ? null : messageParser.parse(jsonNode);
                            break;
                        default:
                            // Other keys are ignored. In tree mode no tokens have to be consumed
                            // to get past them.
                            break;
                    }
                } catch (final JsonContractException exception)
                {
                    // There is no stream to resynchronise here, so the failed field is only
                    // reported and left as it was.
                    ServiceTypesProxy.getInstance().exception(exception, fieldName + " failed to parse when parsing InvalidTitleIdentifier so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public InvalidTitleIdentifier parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object tracingContext = proxy.beginTrace("InvalidTitleIdentifier:Parse");
            try
            {
                return parseInternal(jp);
            } finally
            {
                proxy.endTrace(tracingContext);
            }
        }

        @Override
        public InvalidTitleIdentifier parse(final JsonNode tree) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object tracingContext = proxy.beginTrace("InvalidTitleIdentifier:ParseTree");
            try
            {
                return parseInternal(tree);
            } finally
            {
                proxy.endTrace(tracingContext);
            }
        }
    }

    /**
     * Extends the base builder so one object carries both the inherited message and the title
     * identifier to the two constructors.
     */
    public static class Builder extends NonRetryableException.Builder
    {
        public String titleIdentifier;

        /**
         * Overrides the base build with a narrower return type, so code holding this Builder gets
         * an InvalidTitleIdentifier without a cast.
         */
        @Override
        public InvalidTitleIdentifier build()
        {
            return new InvalidTitleIdentifier(this);
        }
    }
}
