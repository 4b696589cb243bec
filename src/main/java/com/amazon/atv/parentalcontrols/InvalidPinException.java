/*
 * Turns a JSON object with an optional "pin" string into an immutable InvalidPinException value,
 * read either from a streaming JsonParser or from an already built JsonNode tree. Both parse entry
 * points open a ServiceTypesProxy trace, delegate to the matching parseInternal, and close the
 * trace in finally. Each parseInternal fills a mutable Builder and then calls build, which wraps
 * the collected value in an Optional. A field that fails with JsonContractException is reported to
 * ServiceTypesProxy and left unset, so one bad value does not fail the whole object.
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

public class InvalidPinException
{
    /**
     * Absent both when the "pin" key is missing and when it is JSON null, so callers cannot tell
     * those two cases apart.
     */
    public final Optional<String> pin;

    private InvalidPinException(final Builder builder)
    {
        // fromNullable maps the builder's null to Optional.absent(), so build never fails on a
        // missing pin.
        this.pin = Optional.fromNullable(builder.pin);
    }

    @Override
    public boolean equals(final Object other)
    {
        if (other == this)
        {
            return true;
        }
        if (!(other instanceof InvalidPinException))
        {
            return false;
        }
        final InvalidPinException o = (InvalidPinException) other;
        // Optional equality compares the wrapped strings, so two instances whose pins are both
        // absent are equal.
        return Objects.equal(pin, o.pin);
    }

    @Override
    public int hashCode()
    {
        // Hashes the single field that equals compares, which keeps the two methods consistent.
        return Objects.hashCode(pin);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                .add("pin", pin)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<InvalidPinException>
    {
        private final SimpleParsers.StringParser pinParser;

        public Parser(final ObjectMapper mapper)
        {
            super(mapper);
            this.pinParser = SimpleParsers.StringParser.INSTANCE;
        }

        private InvalidPinException parseInternal(final JsonParser p) throws IOException, JsonParseException, JsonContractException
        {
            final InvalidPinException.Builder builder = new InvalidPinException.Builder();
            // The caller must already have moved the parser onto this object's START_OBJECT token,
            // because the check looks at the current token and not the next one.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Captured before any field is read, so the recovery loop in the catch block can tell
            // when the parser is back at this object's level.
            final JsonStreamContext objectContext = p.getParsingContext();
            for (JsonToken token = p.nextToken(); JsonValidator.isInsideObject(token); token = p.nextToken())
            {
                if (token == JsonToken.FIELD_NAME)
                {
                    final String fieldName = p.getCurrentName();
                    // Steps from the FIELD_NAME onto the value, so t is the value's first token
                    // and the sub-parser starts on it.
                    p.nextToken();
                    final JsonToken t = p.getCurrentToken();
                    try
                    {
                        switch (fieldName)
                        {
                            case "pin":
                                // Example: {"pin": null} leaves pin null and so absent, while
                                // {"pin": "1234"} stores "1234". If the key repeats, the last
                                // value that parses wins.
                                builder.pin = (t == JsonToken.VALUE_NULL) ? null : pinParser.parse(p);
                                break;
                            default:
                                // Unknown keys are passed over. skipChildren jumps past a whole
                                // nested object or array and does nothing for a scalar, and the
                                // loop's nextToken then reaches the following key.
                                p.skipChildren();
                        }
                    } catch (final JsonContractException exception)
                    {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                        // The failed field keeps whatever the builder held before, normally null,
                        // and the loop goes on with the next key instead of throwing.
                        ServiceTypesProxy.getInstance().exception(exception, fieldName + " failed to parse when parsing InvalidPinException so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // When the loop stops, the parser sits on the token that ended it, and the object is
            // built from whatever fields were read.
            return builder.build();
        }

        private InvalidPinException parseInternal(final JsonNode tree) throws IOException, JsonContractException
        {
            // Rejects a tree that is not a JSON object before any field is looked at.
            JsonParsingUtils.throwIfNotObject(tree, "InvalidPinException");
            final InvalidPinException.Builder builder = new InvalidPinException.Builder();
            final Iterator<String> elementsIterator = tree.fieldNames();
            while (elementsIterator.hasNext())
            {
                final String fieldName = elementsIterator.next();
                final JsonNode jsonNode = tree.get(fieldName);
                try
                {
                    switch (fieldName)
                    {
                        case "pin":
                            builder.pin = (jsonNode.isNull()) ? null : pinParser.parse(jsonNode);
                            break;
                        default:
                            // Unknown keys need no skipping here because the tree is already fully
                            // parsed, so they are simply ignored.
                            break;
                    }
                } catch (final JsonContractException exception)
                {
                    ServiceTypesProxy.getInstance().exception(exception, fieldName + " failed to parse when parsing InvalidPinException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public InvalidPinException parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object tracingContext = proxy.beginTrace("InvalidPinException:Parse");
            try
            {
                return parseInternal(jp);
            } finally
            {
                // Ending the trace in finally closes it even when parseInternal throws IOException
                // or JsonContractException.
                proxy.endTrace(tracingContext);
            }
        }

        @Override
        public InvalidPinException parse(final JsonNode tree) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object tracingContext = proxy.beginTrace("InvalidPinException:ParseTree");
            try
            {
                return parseInternal(tree);
            } finally
            {
                proxy.endTrace(tracingContext);
            }
        }
    }

    public static class Builder
    {
        /**
         * Public and mutable so the parsers can assign it directly. Null here becomes absent in
         * the built object.
         */
        public String pin;

        public InvalidPinException build()
        {
            // Each call makes a new instance from the field's value at that moment, so later
            // changes to the builder do not affect it.
            return new InvalidPinException(this);
        }
    }
}
