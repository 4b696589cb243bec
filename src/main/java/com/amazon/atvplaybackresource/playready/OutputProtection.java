/*
 * Holds an optional Boolean requireHdcp22 and an optional Integer uncompressedDigitalVideoOpl, and
 * reads them from a streaming JsonParser or a JsonNode tree. Both paths fill a fresh Builder by
 * field name and call build(), which wraps each value in a Guava Optional. A missing field or a
 * JSON null leaves the value absent, and so does a failed parse unless an earlier value was set. A
 * JsonContractException from one field is reported through ServiceTypesProxy and the other field
 * is still read. Each public parse call runs inside a trace span that is ended in finally.
 */
package com.amazon.atvplaybackresource.playready;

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

/**
 * This class contains Output Protection information.
 */
public class OutputProtection
{
    /**
     * Absent when the builder held null; equality, hashing and toString all use both fields.
     */
    public final Optional<Boolean> requireHdcp22;
    public final Optional<Integer> uncompressedDigitalVideoOpl;

    private OutputProtection(final Builder builder)
    {
        this.requireHdcp22 = Optional.fromNullable(builder.requireHdcp22);
        this.uncompressedDigitalVideoOpl = Optional.fromNullable(builder.uncompressedDigitalVideoOpl);
    }

    @Override
    public boolean equals(final Object other)
    {
        if (other == this) {
            return true;
        }

        if (!(other instanceof OutputProtection)) {
            return false;
        }

        final OutputProtection otherObject = (OutputProtection)other;
        // Objects.equal compares the Optionals by content, so an object with both fields absent
        // equals any other object with both fields absent.
        return Objects.equal(this.requireHdcp22, otherObject.requireHdcp22) &&
            Objects.equal(this.uncompressedDigitalVideoOpl, otherObject.uncompressedDigitalVideoOpl);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(requireHdcp22, uncompressedDigitalVideoOpl);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
            .add("requireHdcp22", requireHdcp22)
            .add("uncompressedDigitalVideoOpl", uncompressedDigitalVideoOpl)
            .toString();
    }

    /**
     * Boxed types let null mean not set, and build() turns that null into an absent Optional
     * rather than false or 0.
     */
    public static class Builder
    {
        public Boolean requireHdcp22;
        public Integer uncompressedDigitalVideoOpl;


        public Builder()
        {
        }

        public OutputProtection build()
        {
            return new OutputProtection(this);
        }
    }




    public static class Parser extends JacksonJsonParserBase<OutputProtection>
    {
        private final SimpleParsers.BooleanParser mRequireHdcp22Parser;
        /**
         * Reads uncompressedDigitalVideoOpl as an Integer; a JsonContractException it throws is
         * reported and leaves the field unset.
         */
        private final SimpleParsers.IntegerParser mOutputProtectionLevelParser;

        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);

            mRequireHdcp22Parser = SimpleParsers.BooleanParser.INSTANCE;
            mOutputProtectionLevelParser = SimpleParsers.IntegerParser.INSTANCE;
        }

        /**
         * Processes the object one field name and value at a time, from START_OBJECT until
         * isInsideObject rejects the next token.
         */
        private OutputProtection parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {

            final OutputProtection.Builder res = new OutputProtection.Builder();


            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Kept for the recovery loop in the catch block, which reads forward until the parser
            // is back at this level.
            final JsonStreamContext objectContext = jp.getParsingContext();
            while (JsonValidator.isInsideObject(jp.nextToken())) {

                final JsonToken jt = jp.getCurrentToken();

                if (jt == JsonToken.FIELD_NAME) {

                    final String name = jp.getCurrentName();
                    // Advances onto the value; the null checks below compare this value's token
                    // against VALUE_NULL.
                    jp.nextToken();
                    final JsonToken token = jp.getCurrentToken();
                    try {


                        switch (name) {
                        case "requireHdcp22": {

                            // A JSON null clears any earlier value, so {"requireHdcp22": true,
                            // "requireHdcp22": null} ends with requireHdcp22 absent.
                            if (token == JsonToken.VALUE_NULL) {

                                res.requireHdcp22 = null;
                            } else {

                                res.requireHdcp22 = mRequireHdcp22Parser.parse(jp);
                            }
                            break;
                        }
                        case "uncompressedDigitalVideoOpl": {

                            if (token == JsonToken.VALUE_NULL) {

                                res.uncompressedDigitalVideoOpl = null;
                            } else {

                                res.uncompressedDigitalVideoOpl = mOutputProtectionLevelParser.parse(jp);
                            }
                            break;
                        }
                        default:
                            // An unknown field's object or array is skipped whole and a scalar is
                            // left in place, so the next turn reads the next field name.
                            jp.skipChildren();
                        }
                    } catch (final JsonContractException ex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // After the recovery loop the failure is only reported and the loop goes
                        // on, so a bad requireHdcp22 value still lets uncompressedDigitalVideoOpl
                        // be read.
                        ServiceTypesProxy.getInstance().exception(ex, name + " failed to parse when parsing OutputProtection so "
                                + "we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Other exception types are not caught per field and leave parseInternal without
            // building.
            return res.build();
        }

        private OutputProtection parseInternal(final JsonNode jn) throws IOException, JsonContractException
        {
            JsonParsingUtils.throwIfNotObject(jn, "OutputProtection");

            final OutputProtection.Builder res = new OutputProtection.Builder();

            // Each field is read from its own node, so a failure cannot disturb the reading of
            // later fields, and the catch needs no resynchronisation.
            for (final Iterator<String> itr = jn.fieldNames(); itr.hasNext();) {
                final String name = itr.next();
                final JsonNode jnode = jn.get(name);
                try {

                    switch (name) {
                    case "requireHdcp22": {

                        if (jnode.isNull()) {

                            res.requireHdcp22 = null;
                        } else {

                            res.requireHdcp22 = mRequireHdcp22Parser.parse(jnode);
                        }
                        break;
                    }
                    case "uncompressedDigitalVideoOpl": {

                        if (jnode.isNull()) {

                            res.uncompressedDigitalVideoOpl = null;
                        } else {

                            res.uncompressedDigitalVideoOpl = mOutputProtectionLevelParser.parse(jnode);
                        }
                        break;
                    }
                    // Unknown names are ignored; the tree holds nothing to skip.
                    default:
                        /* no-op */
                    }
                } catch (final JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(ex, name + " failed to parse when parsing OutputProtection so "
                            + "we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return res.build();
        }

        @Override
        public OutputProtection parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // finally ends the span on both return and exception; the ParseTree span name in the
            // other overload keeps the tree path apart from this one.
            final Object spanObject = proxy.beginTrace("OutputProtection:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(spanObject);
            }
        }

        @Override
        public OutputProtection parse(final JsonNode jn) throws IOException, JsonContractException
        {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object spanObject = proxy.beginTrace("OutputProtection:ParseTree");
            try {
                return parseInternal(jn);
            } finally {
                proxy.endTrace(spanObject);
            }
        }
    }
}
